/* Stand-in for com.gu:option's UnitFunction, which the directory chooser library calls (see Option). */
package com.gu.option;

public interface UnitFunction<T> {
    void apply(T value);
}
