/*
 * Builds a square, row-major 2D Gaussian kernel for a given sigma, with its entries normalized to
 * sum to 1.
 */
package com.evtadex.input;

public class GaussianKernel {

    public static float[] gaussianKernel(float sigma) {
        // Negative or NaN sigma becomes 0, which leads to radius 0 and the single-entry kernel
        // {1}.
        sigma = (sigma > 0)? sigma : 0;
        //The radius of the kernel (the kernel, a square matrix, will have sides of 2 * radius + 1)
        int radius = Math.round(3 * sigma);
        // Small positive sigma also lands here, e.g. sigma 0.1 gives round(0.3) = 0.
        if (radius == 0) {
            return new float[]{1.0f};
        }
        // Side length is 2 * radius + 1, e.g. sigma 1 gives radius 3, a 7x7 kernel of 49 entries
        // centered at index (3, 3).
        float kernel[] = new float[(radius * 2 + 1) * (radius * 2 + 1)];
        float coefficient = (float)(-1/(2 * sigma * sigma));
        // Equals 1 / (2 * PI * sigma^2); its effect cancels in the later division by sumTotal.
        float normalization = -coefficient / (float)Math.PI;
        float sumTotal = 0.0f;

        for( int x =0; x < (radius * 2 + 1); x++){
            for( int y =0; y < (radius * 2 + 1); y++){
                //x < cols, y < rows
                kernel[y * (radius * 2 + 1) + x] = (float)(normalization * Math.exp(((x - ((radius * 2 + 1) - 1) / 2) * (x - ((radius * 2 + 1) - 1) / 2)
                         + (y - ((radius * 2 + 1) - 1) / 2) *
                                (y - ((radius * 2 + 1) - 1) / 2)) *
                                coefficient));
                // The center offset ((2r + 1) - 1) / 2 equals r, so each entry is exp(-((x - r)^2
                // + (y - r)^2) / (2 * sigma^2)) times the normalization.
                sumTotal += kernel[y * (radius * 2 + 1) + x];
            }
        }
        //Normalize the kernel
        for( int x = 0; x < (radius * 2 + 1) ; x++){
            for( int y = 0; y < (radius * 2 + 1); y++){
                // Dividing by the running sum makes all entries add up to 1.
                kernel[y * (radius * 2 + 1) + x] = kernel[y * (radius * 2 + 1) + x] / sumTotal;
            }
        }
        return kernel;
    }
}
