/*
 * Enumerates the first count entries of elements in order, with position marking the next one.
 * nextElement throws NoSuchElementException once position reaches count.
 */
package com.lordara.license.crypto.asn1;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * 배열의 원소를 차례로 열거한다.
 */
public class MultipleArray implements Enumeration {
    private Object[] elements;
    private int count;
    private int position;
    
    @Override
    public boolean hasMoreElements() {
        return position < count;
    }
    
    @Override
    public Object nextElement() {
        if (position >= count) {
            throw new NoSuchElementException("MultipleArray");
        }
        
        return elements[position++];
    }
}
