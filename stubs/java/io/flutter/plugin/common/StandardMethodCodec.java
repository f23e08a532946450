// Stand-in for the Flutter embedding (not served; no Flutter engine runs here): the standard method codec.
package io.flutter.plugin.common;

public final class StandardMethodCodec implements MethodCodec {

    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

    private StandardMethodCodec() {
    }
}
