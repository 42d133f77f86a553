// Stand-in for the RenderScript support library's ScriptIntrinsicBlur: a Gaussian blur of an
// ARGB allocation into another of the same size. It blurs premultiplied colours, so
// transparent pixels do not bleed their colour, in two separable passes with clamped edges.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private Allocation input;
    private float radius = 5f;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** The radius in pixels, in (0, 25]; the default is 5. */
    public void setRadius(float radius) {
        if (!(radius > 0f && radius <= 25f)) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25): " + radius);
        }
        this.radius = radius;
    }

    public void forEach(Allocation output) {
        if (input == null) {
            throw new IllegalStateException("setInput was not called");
        }
        if (output.width != input.width || output.height != input.height) {
            throw new IllegalArgumentException("Input and output allocations differ in size");
        }
        int w = input.width;
        int h = input.height;
        float[] kernel = kernel(radius);
        float[] premultiplied = new float[w * h * 4];
        for (int i = 0; i < w * h; i++) {
            int c = input.pixels[i];
            float a = (c >>> 24) / 255f;
            premultiplied[i * 4] = c >>> 24;
            premultiplied[i * 4 + 1] = ((c >> 16) & 0xff) * a;
            premultiplied[i * 4 + 2] = ((c >> 8) & 0xff) * a;
            premultiplied[i * 4 + 3] = (c & 0xff) * a;
        }
        float[] rows = new float[w * h * 4];
        float[] both = new float[w * h * 4];
        pass(premultiplied, rows, kernel, w, h, 1, w);
        pass(rows, both, kernel, h, w, w, 1);
        for (int i = 0; i < w * h; i++) {
            int a = clamp(both[i * 4]);
            int r = 0;
            int g = 0;
            int b = 0;
            if (a > 0) {
                r = clamp(both[i * 4 + 1] * 255f / a);
                g = clamp(both[i * 4 + 2] * 255f / a);
                b = clamp(both[i * 4 + 3] * 255f / a);
            }
            output.pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
    }

    /** Normalised weights for offsets -n..n, n = ceil(radius), sigma = radius / 2. */
    private static float[] kernel(float radius) {
        int n = (int) Math.ceil(radius);
        double sigma = radius / 2.0;
        float[] weights = new float[2 * n + 1];
        double sum = 0;
        for (int i = -n; i <= n; i++) {
            double weight = Math.exp(-(i * i) / (2 * sigma * sigma));
            weights[i + n] = (float) weight;
            sum += weight;
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] = (float) (weights[i] / sum);
        }
        return weights;
    }

    /**
     * Convolves each of `lines` lines of `length` pixels with the kernel. A pixel's index is
     * line * lineStep + position * step; positions past either end are clamped to the edge.
     */
    private static void pass(float[] src, float[] dst, float[] kernel, int length, int lines, int step, int lineStep) {
        int n = kernel.length / 2;
        for (int line = 0; line < lines; line++) {
            for (int pos = 0; pos < length; pos++) {
                float a = 0;
                float r = 0;
                float g = 0;
                float b = 0;
                for (int k = -n; k <= n; k++) {
                    int p = Math.min(length - 1, Math.max(0, pos + k));
                    int index = (line * lineStep + p * step) * 4;
                    float weight = kernel[k + n];
                    a += src[index] * weight;
                    r += src[index + 1] * weight;
                    g += src[index + 2] * weight;
                    b += src[index + 3] * weight;
                }
                int out = (line * lineStep + pos * step) * 4;
                dst[out] = a;
                dst[out + 1] = r;
                dst[out + 2] = g;
                dst[out + 3] = b;
            }
        }
    }

    private static int clamp(float value) {
        return Math.min(255, Math.max(0, Math.round(value)));
    }
}
