/*
 * Loads eight typefaces from the app's assets once and keeps them in a lazily created shared
 * instance. It then applies one of them, chosen by a type string, to the text views under a given
 * view. overrideFonts fetches the instance through getInstance, recurses through each ViewGroup's
 * children and sets the typeface only on leaf views.
 */
package com.dordetix.givling.common.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Class for load font from the assets.
 *
 */
public class CustomFont {
    /**
     * Shared instance; it stays null until the first getInstance call, which also loads every
     * typeface.
     */
    private static CustomFont font = null;
    /**
     * Filled by init and null until it has run; overrideFonts picks one of these by matching its
     * type argument.
     */
    public Typeface BRANDON_BLACK;
    public Typeface BRANDON_REGULAR;
    public Typeface BITTER_BOLD;
    public Typeface BITTER_REGULAR;
    public Typeface BITTER_BOLD_ITALIC;
    public Typeface BITTER_ITALIC;
    public Typeface KBAN_AVOXLOST;
    public Typeface TIMES_NEW_ROMAN;

    private CustomFont() {
    }

    /**
     * Method to get the CustomFont instance
     *
     * @param context context
     * @return CustomFont
     */
    public static CustomFont getInstance(Context context) {
        // Only the first call creates and loads the instance, using that call's context for the
        // assets; later calls return it unchanged whatever context they pass.
        if (font == null) {
            font = new CustomFont();
            font.init(context);
        }
        return font;
    }

    /**
     * Initialization of fonts.
     *
     * @param context context
     */
    public void init(Context context) {
        // Each line reads an asset file by the name shown, so renaming or removing an asset means
        // changing the matching line here.
        BRANDON_BLACK = Typeface.createFromAsset(context.getAssets(), "Brandon_blk.otf");
        BRANDON_REGULAR = Typeface.createFromAsset(context.getAssets(), "Brandon_reg.otf");
        BITTER_BOLD = Typeface.createFromAsset(context.getAssets(), "Bitter-Bold.otf");
        BITTER_REGULAR = Typeface.createFromAsset(context.getAssets(), "Bitter-Regular.otf");
        BITTER_BOLD_ITALIC = Typeface.createFromAsset(context.getAssets(), "Bitter-BoldItalic.otf");
        BITTER_ITALIC = Typeface.createFromAsset(context.getAssets(), "Bitter-Italic.otf");
        KBAN_AVOXLOST = Typeface.createFromAsset(context.getAssets(), "KBanAvoxlost.ttf");
        TIMES_NEW_ROMAN = Typeface.createFromAsset(context.getAssets(), "Times_New_Roman_Normal.ttf");
    }


    /**
     * Method to set the font to all views
     *
     * @param context context
     * @param v       View
     * @param type    name of the font
     */
    public static void overrideFonts(Context context, View v, String type) {
        try {
            // Each recursive call has its own try block, so an exception in one child is dropped
            // there and the walk goes on with that child's siblings.
            font = CustomFont.getInstance(context);
            // Containers are only walked, never styled themselves, so the type string is used at
            // leaf views alone.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    overrideFonts(context, vg.getChildAt(i), type);
                }
            } else if (v instanceof EditText) {
                // Names are matched ignoring case, so "bitter_bold" selects BITTER_BOLD. The
                // KBAN_AVOXLOST font is asked for as "KBANAVOXLOST" with no underscore, and
                // TIMES_NEW_ROMAN by the value of Constants.TIMES_NEW_ROMAN. A name that matches
                // nothing leaves the view as it was, and a null type throws at the first
                // comparison, which the catch swallows.
                if (type.equalsIgnoreCase("BRANDON_BLACK")) {
                    ((EditText) v).setTypeface(font.BRANDON_BLACK);
                } else if (type.equalsIgnoreCase("BRANDON_REGULAR")) {
                    ((EditText) v).setTypeface(font.BRANDON_REGULAR);
                } else if (type.equalsIgnoreCase("BITTER_BOLD")) {
                    ((EditText) v).setTypeface(font.BITTER_BOLD);
                } else if (type.equalsIgnoreCase("BITTER_REGULAR")) {
                    ((EditText) v).setTypeface(font.BITTER_REGULAR);
                } else if (type.equalsIgnoreCase("BITTER_BOLD_ITALIC")) {
                    ((EditText) v).setTypeface(font.BITTER_BOLD_ITALIC);
                } else if (type.equalsIgnoreCase("BITTER_ITALIC")) {
                    ((EditText) v).setTypeface(font.BITTER_ITALIC);
                } else if (type.equalsIgnoreCase("KBANAVOXLOST")) {
                    ((EditText) v).setTypeface(font.KBAN_AVOXLOST);
                } else if (type.equalsIgnoreCase(Constants.TIMES_NEW_ROMAN)) {
                    ((EditText) v).setTypeface(font.TIMES_NEW_ROMAN);
                }
            } else if (v instanceof TextView) {
                // EditText subclasses TextView and is taken by the branch above, so this one sees
                // the remaining TextView leaves; it applies the same name-to-typeface mapping.
                if (type.equalsIgnoreCase("BRANDON_BLACK")) {
                    ((TextView) v).setTypeface(font.BRANDON_BLACK);
                } else if (type.equalsIgnoreCase("BRANDON_REGULAR")) {
                    ((TextView) v).setTypeface(font.BRANDON_REGULAR);
                } else if (type.equalsIgnoreCase("BITTER_BOLD")) {
                    ((TextView) v).setTypeface(font.BITTER_BOLD);
                } else if (type.equalsIgnoreCase("BITTER_REGULAR")) {
                    ((TextView) v).setTypeface(font.BITTER_REGULAR);
                } else if (type.equalsIgnoreCase("BITTER_BOLD_ITALIC")) {
                    ((TextView) v).setTypeface(font.BITTER_BOLD_ITALIC);
                } else if (type.equalsIgnoreCase("BITTER_ITALIC")) {
                    ((TextView) v).setTypeface(font.BITTER_ITALIC);
                } else if (type.equalsIgnoreCase("KBANAVOXLOST")) {
                    ((TextView) v).setTypeface(font.KBAN_AVOXLOST);
                } else if (type.equalsIgnoreCase(Constants.TIMES_NEW_ROMAN)) {
                    ((TextView) v).setTypeface(font.TIMES_NEW_ROMAN);
                }
            } else if (v instanceof Button) {
                if (type.equalsIgnoreCase("BRANDON_BLACK")) {
                    ((Button) v).setTypeface(font.BRANDON_BLACK);
                } else if (type.equalsIgnoreCase("BRANDON_REGULAR")) {
                    ((Button) v).setTypeface(font.BRANDON_REGULAR);
                } else if (type.equalsIgnoreCase("BITTER_BOLD")) {
                    ((Button) v).setTypeface(font.BITTER_BOLD);
                } else if (type.equalsIgnoreCase("BITTER_REGULAR")) {
                    ((Button) v).setTypeface(font.BITTER_REGULAR);
                } else if (type.equalsIgnoreCase("BITTER_BOLD_ITALIC")) {
                    ((Button) v).setTypeface(font.BITTER_BOLD_ITALIC);
                } else if (type.equalsIgnoreCase("BITTER_ITALIC")) {
                    ((Button) v).setTypeface(font.BITTER_ITALIC);
                } else if (type.equalsIgnoreCase("KBANAVOXLOST")) {
                    ((Button) v).setTypeface(font.KBAN_AVOXLOST);
                } else if (type.equalsIgnoreCase(Constants.TIMES_NEW_ROMAN)) {
                    ((Button) v).setTypeface(font.TIMES_NEW_ROMAN);
                }
            }
        } catch (Exception e) {
        }
    }
}
