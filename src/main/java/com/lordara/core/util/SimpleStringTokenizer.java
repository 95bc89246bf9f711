package com.lordara.core.util;

/**
 * A simplified string tokenizer.
 */
public class SimpleStringTokenizer {
}
