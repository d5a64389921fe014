package uk.zalleno.app;

public final class R {

  private R() {}
  public static final class color {
    public static int colorAccent=2131034155;
    public static int colorPrimary=2131034156;
    public static int colorPrimaryDark=2131034157;
    public static int ic_launcher_background=2131034168;
    public static int nifty_ink=2131034181;
    public static int nifty_muted=2131034182;
    public static int nifty_on_dark=2131034183;
    public static int nifty_orange=2131034184;
    private color() {}
  }
  public static final class drawable {
    public static int loading_background=2131165280;
    public static int splash=2131165294;
    public static int splash_adaptive_icon=2131165295;
    public static int splash_icon_background=2131165296;
    public static int splash_logo=2131165297;
    private drawable() {}
  }
  public static final class id {
    public static int loading_view=2131230829;
    public static int webview=2131230915;
    private id() {}
  }
  public static final class layout {
    public static int activity_main=2131427356;
    private layout() {}
  }
  public static final class mipmap {
    public static int ic_launcher=2131492864;
    public static int ic_launcher_foreground=2131492865;
    public static int ic_launcher_round=2131492866;
    private mipmap() {}
  }
  public static final class string {
    public static int app_name=2131558428;
    public static int custom_url_scheme=2131558436;
    public static int package_name=2131558438;
    public static int title_activity_main=2131558441;
    private string() {}
  }
  public static final class style {
    public static int AppTheme=2131623941;
    public static int AppTheme_NoActionBar=2131623942;
    public static int AppTheme_NoActionBarLaunch=2131623943;
    private style() {}
  }
  public static final class xml {
    public static int config=2131755008;
    public static int file_paths=2131755009;
    public static int network_security_config=2131755010;
    private xml() {}
  }
}
