precision mediump float;
uniform sampler2D sTexture;
varying vec2 vTextureCoord;
void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    if (color.a < 0.05) {
        discard;
    }
    gl_FragColor = color;
}
