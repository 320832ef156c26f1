// Two backgrounds cross-faded by bgChangeRate; uT (the page's slide offset) darkens it a little.
precision mediump float;
uniform sampler2D sTexture1;
uniform sampler2D sTexture2;
uniform float uT;
uniform float bgChangeRate;
varying vec2 vTextureCoord;
void main() {
    vec4 color = mix(texture2D(sTexture1, vTextureCoord), texture2D(sTexture2, vTextureCoord), bgChangeRate);
    float dim = 1.0 - 0.3 * clamp(abs(uT), 0.0, 1.0);
    gl_FragColor = vec4(color.rgb * dim, color.a);
}
