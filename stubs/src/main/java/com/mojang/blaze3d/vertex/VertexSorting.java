// Stand-in for Blaze3D's VertexSorting: how quads are ordered before upload.
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    VertexSorting f_276633_ = new VertexSorting() {};
}
