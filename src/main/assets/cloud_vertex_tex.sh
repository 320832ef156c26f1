// Clouds: the picture drifts slowly sideways with the time and sways a little.
uniform mat4 uMVPMatrix;
uniform vec2 uResolution;
uniform float uTime;
attribute vec3 aPosition;
attribute vec2 aTexCoor;
varying vec2 vTextureCoord;
void main() {
    gl_Position = uMVPMatrix * vec4(aPosition, 1.0);
    float aspect = uResolution.y > 0.0 ? uResolution.x / uResolution.y : 1.0;
    vTextureCoord = aTexCoor + vec2(uTime * 0.01, 0.01 * aspect * sin(uTime + aTexCoor.x * 6.2832));
}
