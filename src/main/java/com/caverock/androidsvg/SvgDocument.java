package com.caverock.androidsvg;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths and image slots of a loaded SVG, in document order. Lives in AndroidSVG's package for
 * the protected SVG.getElementsByTagName.
 */
public class SvgDocument {
    private SVG svg;
    private final List<PathShape> paths = new ArrayList<>();
    private final List<ImageSlot> images = new ArrayList<>();

    /**
     * Must be called before any getter; getBounds reads the SVG kept here.
     */
    public void load(SVG svg) {
        this.svg = svg;
        // Cleared so loading again replaces the earlier document's shapes instead of adding to
        // them.
        paths.clear();
        images.clear();
        for (SVG.SvgObject o : svg.getElementsByTagName(SVG.Path.class)) {
            paths.add(new PathShape((SVG.Path) o));
        }
        for (SVG.SvgObject o : svg.getElementsByTagName(SVG.Image.class)) {
            images.add(new ImageSlot((SVG.Image) o));
        }
    }

    /**
     * The document's viewBox, the space the paths and slots are given in.
     */
    public RectF getBounds() {
        return svg.getDocumentViewBox();
    }

    public List<PathShape> getPaths() {
        return paths;
    }

    public PathShape getFirstPath() {
        // Throws IndexOutOfBoundsException when the document has no path.
        return paths.get(0);
    }

    public List<ImageSlot> getImages() {
        return images;
    }

    public ImageSlot getFirstImage() {
        // Throws IndexOutOfBoundsException when the document has no image.
        return images.get(0);
    }

    public static class PathShape {
        private final SVG.Path element;

        PathShape(SVG.Path element) {
            this.element = element;
        }

        /**
         * The path in document space (its own transform applied), then mapped by the given matrix.
         */
        public Path toPath(Matrix matrix) {
            final Path path = new Path();
            element.d.enumeratePath(new SVG.PathInterface() {
                public void moveTo(float x, float y) {
                    path.moveTo(x, y);
                }

                public void lineTo(float x, float y) {
                    path.lineTo(x, y);
                }

                public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
                    path.cubicTo(x1, y1, x2, y2, x3, y3);
                }

                public void quadTo(float x1, float y1, float x2, float y2) {
                    path.quadTo(x1, y1, x2, y2);
                }

                public void arcTo(float rx, float ry, float angle, boolean largeArc, boolean sweep, float x, float y) {
                    // Arcs are drawn as a straight line to their end point.
                    path.lineTo(x, y);
                }

                public void close() {
                    path.close();
                }
            });
            // The element's own transform is applied first and the caller's matrix second; each
            // transform call changes the path in place, so swapping them maps the shape
            // differently.
            if (element.transform != null) {
                path.transform(element.transform);
            }
            path.transform(matrix);
            return path;
        }
    }

    /**
     * An image element used as a slot for one card; its id attribute is the card index.
     */
    public static class ImageSlot {
        private final SVG.Image element;

        ImageSlot(SVG.Image element) {
            this.element = element;
        }

        public int getId() {
            // The id must be a decimal integer; a missing or non-numeric id throws
            // NumberFormatException.
            return Integer.parseInt(element.id);
        }

        public float getWidth() {
            return element.width.floatValue();
        }

        public float getHeight() {
            return element.height.floatValue();
        }

        /**
         * Sets out to the matrix that stretches a bitmap of the given size onto the slot's
         * rectangle.
         */
        public void fitBitmap(int bitmapWidth, int bitmapHeight, Matrix out) {
            // A missing x or y counts as 0; width and height have no such default.
            float x = element.x == null ? 0 : element.x.floatValue();
            float y = element.y == null ? 0 : element.y.floatValue();
            // FILL scales each axis on its own, so the aspect ratio is not kept: a 100x140 bitmap
            // on a slot at (10, 20) sized 50x35 scales by 0.5 and 0.25, then moves by (10, 20).
            out.setRectToRect(new RectF(0, 0, bitmapWidth, bitmapHeight),
                    new RectF(x, y, x + getWidth(), y + getHeight()), Matrix.ScaleToFit.FILL);
        }

        /**
         * The slot's own transform attribute, or null when it has none.
         */
        public Matrix getTransform() {
            // This is the element's own matrix, so changing it changes the element.
            return element.transform;
        }
    }
}
