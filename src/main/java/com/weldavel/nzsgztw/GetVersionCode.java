package com.weldavel.nzsgztw;

/**
 * Prints the version name of the current copy.
 */
public class GetVersionCode {
    public static void main(String[] args) {
        System.out.println("1.3.0");
    }

}
