// Ellipse mask: the centre vertex (z 0) follows the moved centre, the rim (z > 0) stays,
// so the photo inside the ellipse stretches towards where the centre went.
uniform mat4 uMVPMatrix;
uniform float uNewCenterX;
uniform float uNewCenterY;
uniform float uDivideCount;
uniform float widthHeightRate;
uniform vec4 tuoyuanRela;
attribute vec3 aPosition;
attribute vec2 aTexCoor;
varying vec2 vTextureCoord;
void main() {
    vec2 p = aPosition.xy;
    if (aPosition.z < 0.5) {
        p = vec2(uNewCenterX, uNewCenterY);
    }
    gl_Position = uMVPMatrix * vec4(p, 0.0, 1.0);
    vTextureCoord = aTexCoor;
}
