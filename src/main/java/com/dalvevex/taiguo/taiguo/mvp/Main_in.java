/*
 * Interface in the MVP package that declares no members.
 */
package com.dalvevex.taiguo.taiguo.mvp;

public interface Main_in {
}
