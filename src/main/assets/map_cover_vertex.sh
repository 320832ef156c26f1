// Map cover: each vertex carries its colour (from SpotSolver) in aTexCoor.
uniform mat4 uMVPMatrix;
attribute vec3 aPosition;
attribute vec3 aTexCoor;
varying vec3 vColor;
void main() {
    gl_Position = uMVPMatrix * vec4(aPosition, 1.0);
    vColor = aTexCoor;
}
