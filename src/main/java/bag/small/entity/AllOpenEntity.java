/*
 * Public fields mirror the feature keys one to one; each holds that feature's FunctionOpenEntity
 * and stays null unless set.
 */
package bag.small.entity;

import small.bag.lib_common.bean.FunctionOpenEntity;

// funlists/list（code 为 all）返回的各功能开关
public class AllOpenEntity {
    public FunctionOpenEntity memorandum;
    public FunctionOpenEntity notice;
    public FunctionOpenEntity leave;
    public FunctionOpenEntity class_schedule;
    public FunctionOpenEntity seats;
    public FunctionOpenEntity worksheet;
    public FunctionOpenEntity enterschool;
    public FunctionOpenEntity interest;
    public FunctionOpenEntity im;
}
