package com.obratix.android.utils;

import android.text.method.PasswordTransformationMethod;

/**
 * Shows a field's text as dots.
 */
public class MaskTransformation extends PasswordTransformationMethod {
}
