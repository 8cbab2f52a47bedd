// Stand-in for the MaterialStyledDialogs library (not served by any registry here): the app only
// names the type of its Builder, and never builds or shows one.
package com.github.javiersantos.materialstyleddialogs;

public class MaterialStyledDialog {

    /**
     * Unlike the library's Builder, this one takes no Context and has no setters.
     */
    public static class Builder {
    }
}
