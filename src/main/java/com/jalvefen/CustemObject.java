/*
 * A mutable string holder whose toString returns that string, empty until set.
 */
package com.jalvefen;

public class CustemObject
{
    public String data = "";

    @Override
    public String toString()
    {
        return data;
    }
}
