// Stand-in for Blaze3D's DefaultVertexFormat: the vertex layouts the project names.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity");
    public static final VertexFormat f_85819_ = new VertexFormat("position_tex_color");
    public static final VertexFormat f_166850_ = new VertexFormat("blit_screen");
}
