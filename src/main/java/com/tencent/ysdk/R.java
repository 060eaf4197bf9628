package com.tencent.ysdk;

public final class R
{
  private R()
  {
  }

  public static final class xml
  {
    private xml()
    {
    }

    public static final int com_tencent_ysdk_fileprovider_path = 2131427328;
  }

  public static final class style
  {
    private style()
    {
    }

    public static final int unipay_text = 2131361797;

    public static final int unipay_toast = 2131361798;
  }


  public static final class layout
  {
    private layout()
    {
    }

    public static final int com_tencent_ysdk_qr = 2131165204;

    public static final int unipay_layout_activity_web = 2131165216;

    public static final int unipay_layout_activity_web_x5 = 2131165217;

    public static final int unipay_layout_loadding = 2131165218;

    public static final int unipay_view_header = 2131165219;
  }


  public static final class id
  {
    private id()
    {
    }

    public static final int com_tencent_ysdk_loadingIm = 2131099744;

    public static final int com_tencent_ysdk_qrCodeIm = 2131099749;

    public static final int com_tencent_ysdk_tipsTv = 2131099771;

    public static final int midas_header_back = 2131099788;

    public static final int midas_header_close = 2131099789;

    public static final int midas_header_layout = 2131099790;

    public static final int midas_header_refresh = 2131099791;

    public static final int midas_header_title = 2131099792;

    public static final int title = 2131099798;

    public static final int unipay_id_LoadingTxt = 2131099806;

    public static final int unipay_id_ProgressDialog = 2131099807;

    public static final int unipay_id_WebView = 2131099808;

    public static final int unipay_id_webview_layout = 2131099809;

    public static final int unipay_progress = 2131099810;
  }


  public static final class drawable
  {
    private drawable()
    {
    }

    public static final int unipay_icon_close = 2131034210;

    public static final int unipay_icon_refresh = 2131034211;

    public static final int unipay_icon_return = 2131034212;

    public static final int unipay_pic_load = 2131034213;

    public static final int unipay_pic_tipsbg_thin = 2131034214;
  }


  public static final class anim
  {
    private anim()
    {
    }

    public static final int unipay_anim_in_from_left = 2130771968;

    public static final int unipay_anim_in_from_right = 2130771969;

    public static final int unipay_anim_out_to_left = 2130771970;

    public static final int unipay_anim_out_to_right = 2130771971;
  }

}
