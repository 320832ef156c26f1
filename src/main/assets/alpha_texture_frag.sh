// One texture drawn at opacity uAlpha (gldraw.TextureDrawer).
precision mediump float;
uniform sampler2D sTexture;
uniform float uAlpha;
varying vec2 vTextureCoord;
void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(color.rgb, color.a * clamp(uAlpha, 0.0, 1.0));
}
