package androidx.fragment;

public final class R {

  public static final class anim {

  }

  public static final class animator {

    public static int a = 0x7f020003;


    public static int b = 0x7f020004;


    public static int c = 0x7f020005;


    public static int d = 0x7f020006;


    public static int e = 0x7f020007;


    public static int f = 0x7f020008;


  }

  public static final class attr {

  }

  public static final class color {

  }

  public static final class dimen {

  }

  public static final class drawable {

  }

  public static final class id {

    public static int a = 0x7f0a00f8;


    public static int b = 0x7f0a0269;


    public static int c = 0x7f0a02af;


  }

  public static final class integer {

  }

  public static final class layout {

  }

  public static final class string {

  }

  public static final class style {

  }

  public static final class styleable {

    public static int[] a = { 0x010101a5, 0x0101031f, 0x7f04002f };

  
    public static int[] b = { 0x7f040107, 0x7f040108, 0x7f040109, 0x7f04010a, 0x7f04010b, 0x7f04010c, 0x7f04010d };

  
    public static int[] c = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040105, 0x7f04010e, 0x7f04010f, 0x7f040110, 0x7f04027a };

  
    public static int e = 0;

  
    public static int g = 2;

  
    public static int f = 1;

  
    public static int[] d = { 0x01010003, 0x010100d0, 0x010100d1 };

  
    public static int[] h = { 0x01010003, 0x010100d1 };

  
    public static int i = 0;

  
    public static int j = 1;

  
    public static int[] k = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };

  
    public static int[] l = { 0x010101a5, 0x01010514 };

  
  }
}
