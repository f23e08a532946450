package com.velsavik.sdk.utils;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A width and a height in pixels.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Size {
    private int width;
    private int height;
}
