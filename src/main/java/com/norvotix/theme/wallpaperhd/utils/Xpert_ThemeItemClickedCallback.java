package com.norvotix.theme.wallpaperhd.utils;

/**
 * Tells the themes screen which thumbnail was tapped, by its position in the grid.
 */
public interface Xpert_ThemeItemClickedCallback {
    /**
     * May be RecyclerView.NO_POSITION when tapped while the list is changing.
     */
    void onThemeClicked(int position);
}
