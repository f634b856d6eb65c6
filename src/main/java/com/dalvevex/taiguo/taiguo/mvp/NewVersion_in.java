/*
 * Contracts for a version check: the presenter asks the model for version data, and the view
 * receives it as VersionDatas.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.VersionDatas;

public interface NewVersion_in {
    interface View{
        void new_version(VersionDatas vd);
    }
    interface Present{
        void load_version();
    }
    interface Model{
        void get_version();
    }
}
