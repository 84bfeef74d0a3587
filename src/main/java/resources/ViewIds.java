package resources;

/**
 * The fields are static, not final, and read at run time. itemA to itemZ run consecutively, and
 * viewA follows itemZ by one.
 */
public abstract class ViewIds
{
    public static int viewA = 2131230761;
    
    public static int viewB = 2131230762;
    
    public static int viewC = 2131230763;
    
    public static int viewD = 2131230764;
    
    public static int viewE = 2131230765;
    
    public static int viewF = 2131230766;
    
    public static int viewG = 2131230767;
    
    /**
     * viewA to viewG are consecutive. viewH starts a separate consecutive run up to viewP.
     */
    public static int viewH = 2131231921;
    
    public static int viewI = 2131231922;
    
    public static int viewJ = 2131231923;
    
    public static int viewK = 2131231924;
    
    public static int viewL = 2131231925;
    
    public static int viewM = 2131231926;
    
    public static int viewN = 2131231927;
    
    public static int viewO = 2131231928;
    
    public static int viewP = 2131231929;
    
    /**
     * viewQ skips one value after viewP, then viewQ to viewS are consecutive.
     */
    public static int viewQ = 2131231931;
    
    public static int viewR = 2131231932;
    
    public static int viewS = 2131231933;
    
    public static int itemA = 2131230735;
    
    public static int itemB = 2131230736;
    
    public static int itemC = 2131230737;
    
    public static int itemD = 2131230738;
    
    public static int itemE = 2131230739;
    
    public static int itemF = 2131230740;
    
    public static int itemG = 2131230741;
    
    public static int itemH = 2131230742;
    
    public static int itemI = 2131230743;
    
    public static int itemJ = 2131230744;
    
    public static int itemK = 2131230745;
    
    public static int itemL = 2131230746;
    
    public static int itemM = 2131230747;
    
    public static int itemN = 2131230748;
    
    public static int itemO = 2131230749;
    
    public static int itemP = 2131230750;
    
    public static int itemQ = 2131230751;
    
    public static int itemR = 2131230752;
    
    public static int itemS = 2131230753;
    
    public static int itemT = 2131230754;
    
    public static int itemU = 2131230755;
    
    public static int itemV = 2131230756;
    
    public static int itemW = 2131230757;
    
    public static int itemX = 2131230758;
    
    public static int itemY = 2131230759;
    
    public static int itemZ = 2131230760;
}
