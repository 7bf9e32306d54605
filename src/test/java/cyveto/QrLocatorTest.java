/*
 * Encodes text as a Data Matrix with ZXing, draws it larger with a blank border, and checks that
 * QrLocator finds it and samples a grid that has the symbol's width and decodes to the same text;
 * an empty image must raise NotFoundException.
 */
package cyveto;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.decoder.Decoder;

import org.junit.Test;

/** A Data Matrix symbol is located and its module grid sampled. */
public class QrLocatorTest {

    /**
     * Draws each dark module as a scale-by-scale square inside a blank border: a symbol w modules
     * wide at scale 4 and margin 20 becomes 4w + 40 pixels wide.
     */
    private static BitMatrix withMargin(BitMatrix symbol, int scale, int margin) {
        int w = symbol.getWidth() * scale + 2 * margin;
        int h = symbol.getHeight() * scale + 2 * margin;
        BitMatrix image = new BitMatrix(w, h);
        for (int y = 0; y < symbol.getHeight(); y++) {
            for (int x = 0; x < symbol.getWidth(); x++) {
                if (symbol.get(x, y)) image.setRegion(margin + x * scale, margin + y * scale, scale, scale);
            }
        }
        return image;
    }

    @Test
    public void locatesASymbolAndSamplesItsGrid() throws Exception {
        BitMatrix symbol = new DataMatrixWriter().encode("solitaire 42", BarcodeFormat.DATA_MATRIX, 0, 0);
        DetectorResult result = new QrLocator(withMargin(symbol, 4, 20)).locate();
        // The width check treats the writer's output as one bit per module, as the sampled grid
        // is.
        assertEquals(symbol.getWidth(), result.getBits().getWidth());
        assertEquals("solitaire 42", new Decoder().decode(result.getBits()).getText());
    }

    @Test(expected = NotFoundException.class)
    public void aBlankImageHasNoSymbol() throws Exception {
        new QrLocator(new BitMatrix(60, 60)).locate();
    }
}
