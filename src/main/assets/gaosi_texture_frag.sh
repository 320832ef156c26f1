// Gaussian blur: the 3x3 kernel in uDataMatrix1 weighs the texel and its neighbours
// (type is the kernel's side, 3).
precision mediump float;
uniform sampler2D sTexture;
uniform mat3 uDataMatrix1;
uniform int type;
varying vec2 vTextureCoord;
void main() {
    vec2 texel = vec2(1.0 / 256.0, 1.0 / 512.0) * 2.0;
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 3; i++) {
        for (int j = 0; j < 3; j++) {
            vec2 offset = vec2(float(i - 1), float(j - 1)) * texel;
            sum += texture2D(sTexture, vTextureCoord + offset) * uDataMatrix1[i][j];
        }
    }
    gl_FragColor = sum;
}
