package com.dalvevex.taiguo.taiguo.datas;

/**
 * Result of the ID card photo upload, parsed from a successful reply. No field is read.
 */
public class UserIdCardScanDatas {
}
