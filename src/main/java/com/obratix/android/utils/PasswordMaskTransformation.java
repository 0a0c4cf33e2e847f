package com.obratix.android.utils;

import android.text.method.PasswordTransformationMethod;

/**
 * Shows a password field's text as dots.
 */
public class PasswordMaskTransformation extends PasswordTransformationMethod {
}
