/*
 * Class in the MVP package with no fields or methods.
 */
package com.dalvevex.taiguo.taiguo.mvp;

public class Main_p {
}
