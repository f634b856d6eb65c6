/*
 * An empty class with no fields or methods to hold anything.
 */
package com.dalvevex.taiguo.taiguo.datas;

public class RepayTypeUrlDatas {

}
