// Water: up to five ripple drops bend the texture coordinates. dropN_data0 is
// (x, y, frame, spread), dropN_data1 is (decay, theta, time step, omega); an idle slot is all -1.
uniform mat4 uMVPMatrix;
uniform vec4 drop0_data0;
uniform vec4 drop0_data1;
uniform vec4 drop1_data0;
uniform vec4 drop1_data1;
uniform vec4 drop2_data0;
uniform vec4 drop2_data1;
uniform vec4 drop3_data0;
uniform vec4 drop3_data1;
uniform vec4 drop4_data0;
uniform vec4 drop4_data1;
attribute vec3 aPosition;
attribute vec2 aTexCoor;
varying vec2 vTextureCoord;

vec2 ripple(vec4 d0, vec4 d1) {
    if (d0.w < 0.0) {
        return vec2(0.0);
    }
    vec2 toVertex = aPosition.xy - d0.xy;
    float r = length(toVertex);
    if (r < 0.0001 || r > d0.w) {
        return vec2(0.0);
    }
    float t = d0.z * d1.z;
    float wave = sin(d1.w * (d0.w - r) * 10.0) * exp(-d1.y * r * 10.0) * exp(-d1.x * t);
    return toVertex / r * wave * 0.02;
}

void main() {
    gl_Position = uMVPMatrix * vec4(aPosition, 1.0);
    vec2 offset = ripple(drop0_data0, drop0_data1) + ripple(drop1_data0, drop1_data1)
        + ripple(drop2_data0, drop2_data1) + ripple(drop3_data0, drop3_data1)
        + ripple(drop4_data0, drop4_data1);
    vTextureCoord = aTexCoor + offset;
}
