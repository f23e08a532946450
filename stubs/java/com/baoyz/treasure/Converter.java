// Stand-in for the baoyz Treasure library's Converter (not served): turns a stored preference text
// into a value and back; the app's generated *__Treasure preference classes use it.
package com.baoyz.treasure;

import java.lang.reflect.Type;

public interface Converter<F, T> {

    T convert(F value);

    /** Makes converters between a type and the text it is stored as. */
    interface Factory {
        Converter<String, ?> toType(Type type);

        Converter fromType(Type type);
    }
}
