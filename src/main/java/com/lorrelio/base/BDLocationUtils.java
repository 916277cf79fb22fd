package com.lorrelio.base;

/**
 * Placeholder: MyApplication and FragmentRL declare a field of this type and never use it.
 */
public class BDLocationUtils {
}
