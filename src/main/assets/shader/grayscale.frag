#ifdef GL_ES
precision mediump float;
#endif

// Mixes the texel towards its luminance: u_grayness 0 keeps the colour, 1 is fully gray.
varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform float u_grayness;

void main() {
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    float gray = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    gl_FragColor = vec4(mix(c.rgb, vec3(gray), u_grayness), c.a);
}
