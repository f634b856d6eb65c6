package com.dalvevex.taiguo.taiguo.datas;

/**
 * Result of the ID card photo upload. No field is read; the presenter always passes null.
 */
public class UserIdCardScanDatas {
}
