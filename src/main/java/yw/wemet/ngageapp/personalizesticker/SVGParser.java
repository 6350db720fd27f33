/*
 * Wraps AndroidSVG so that callers get either a usable drawing or an unchecked exception.
 * getSVGFromInputStream parses the stream, renders it once into a Picture and returns that inside
 * an SVGPicture, whose drawables all replay the same recorded Picture.
 */
package yw.wemet.ngageapp.personalizesticker;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

/**
 * Reads SVG files (sticker decorations, doodle backgrounds, collage frames, bubbles) into a
 * picture that can be drawn or turned into a bitmap. Parsing is done by AndroidSVG.
 */
public class SVGParser {

    /** A parsed SVG drawing. */
    public static class SVGPicture {

        private final Picture picture;

        SVGPicture(Picture picture) {
            this.picture = picture;
        }

        /** A drawable of the drawing at its own size (getIntrinsicWidth/Height). */
        public PictureDrawable createPictureDrawable() {
            return new PictureDrawable(picture);
        }
    }

    /**
     * Parses the SVG read from the stream (the stream is not closed).
     *
     * @throws IllegalArgumentException when the data is not a readable SVG
     */
    public static SVGPicture getSVGFromInputStream(InputStream inputStream) {
        try {
            SVG svg = SVG.getFromInputStream(inputStream);
            // Rendering happens once here; each createPictureDrawable then shares this one
            // recorded Picture with no further parsing.
            return new SVGPicture(svg.renderToPicture());
        } catch (SVGParseException e) {
            // The checked parse exception becomes an unchecked one with the cause kept, so callers
            // need no try block but must expect it on bad data.
            throw new IllegalArgumentException("Not a readable SVG", e);
        }
    }
}
