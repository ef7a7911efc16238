package com.ats.vclips;

/**
 * Element type of MainActivity.codeCategory, which nothing fills.
 */
public class Category {
}
