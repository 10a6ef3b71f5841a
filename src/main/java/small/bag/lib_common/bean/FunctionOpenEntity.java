package small.bag.lib_common.bean;

// 功能开关（funlists/list），status 为 1 表示开放
public class FunctionOpenEntity {
    public int status;
}
