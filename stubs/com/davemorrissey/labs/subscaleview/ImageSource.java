// Stand-in for subsampling-scale-image-view (com.davemorrissey.labs.subscaleview): where an image
// comes from; b(String) is the obfuscated uri(String) (a file path or a URI).
package com.davemorrissey.labs.subscaleview;

public final class ImageSource {
    final String uri;

    private ImageSource(String uri) {
        this.uri = uri;
    }

    public static ImageSource b(String uri) {
        return new ImageSource(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
    }
}
