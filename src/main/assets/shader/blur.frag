#ifdef GL_ES
precision mediump float;
#endif

// One pass of a 9-tap gaussian blur along dir: (1,0) then (0,1).
// radius is in pixels, resolution the size in pixels along dir.
varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform vec2 dir;
uniform float radius;
uniform float resolution;

void main() {
    vec2 off = dir * (radius / resolution);
    vec4 sum = texture2D(u_texture, v_texCoords - 4.0 * off) * 0.0162162162;
    sum += texture2D(u_texture, v_texCoords - 3.0 * off) * 0.0540540541;
    sum += texture2D(u_texture, v_texCoords - 2.0 * off) * 0.1216216216;
    sum += texture2D(u_texture, v_texCoords - 1.0 * off) * 0.1945945946;
    sum += texture2D(u_texture, v_texCoords) * 0.2270270270;
    sum += texture2D(u_texture, v_texCoords + 1.0 * off) * 0.1945945946;
    sum += texture2D(u_texture, v_texCoords + 2.0 * off) * 0.1216216216;
    sum += texture2D(u_texture, v_texCoords + 3.0 * off) * 0.0540540541;
    sum += texture2D(u_texture, v_texCoords + 4.0 * off) * 0.0162162162;
    gl_FragColor = v_color * sum;
}
