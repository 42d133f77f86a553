// Stand-in for the RenderScript support library's Element: the type of one cell of an
// allocation. Only U8_4 (four unsigned bytes, one ARGB_8888 pixel) exists here.
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
