package cn.shuxiangmendi.user;

/**
 * The binding variable ids that the data binding compiler would generate. The bindings and the
 * screens also pass them as the plain numbers 1 to 3.
 */
public class BR {
    public static final int _all = 0;
    public static final int codeViewModel = 1;
    public static final int view = 2;
    public static final int viewModel = 3;
}
