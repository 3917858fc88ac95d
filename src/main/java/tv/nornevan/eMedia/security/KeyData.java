/*
 * Assembles one string from thirteen fixed text segments, each passed through
 * DimensionUtils.decodeString before joining. RsaDecryptor.loadPrivateKey takes the bytes of the
 * result, runs them through DimensionUtils.decodeBytes and parses them as a PKCS#8 RSA private
 * key. That parse depends on the joined text as a whole, not on any single segment.
 */
package tv.nornevan.eMedia.security;

import tv.nornevan.eMedia.loader.DimensionUtils;

public class KeyData {
	
	/**
	 * Segments are joined in order 1 to 13 with no separator. Reordering or dropping one changes
	 * the bytes handed to the key parser, which then fails and leaves RsaDecryptor without a key.
	 */
	public static String buildKey(){
		return getKeyPart1() + getKeyPart2() + getKeyPart3() + getKeyPart4() + getKeyPart5() + getKeyPart6() + getKeyPart7() + getKeyPart8() + getKeyPart9() + getKeyPart10() + getKeyPart11() + getKeyPart12() + getKeyPart13();
	}
	
	/**
	 * Each segment is decoded on its own, so the join is made of decoded results rather than raw
	 * literals, and editing one literal alters only its own segment.
	 */
	private static String getKeyPart1(){
		return DimensionUtils.decodeString("M.I:I{C[d{g[I+B)A1D>A.N;B0g8k5q3hqkriyGi9uwo00B7AfQsEwFrAcAnSlChA&m%A#wzgvgnJlchA&g%E@A_A2o/G<B,AoN9X7R5G7g4M2S?LtSuBp79zhtdSapw");
	}
	
	private static String getKeyPart2(){
		return DimensionUtils.decodeString("I}g]Y=z4m2f/Q<puJoIaYepxmvVmNkJjTggd9qK!SxBb3mv_+*b^r#L:A}l[Y-s[R+v)H*3>l.d-V4b1m?6<hiUpg986p8b6r3314ekyfiip8jWgEdzq9!2xabS%9&D%");
	}

	private static String getKeyPart3(){
		return DimensionUtils.decodeString("k/Z>g,ho60X7l5f7v4S251dtxuApr9Th9d+aDwTxuvUnb:1>s,F;k]37Q5K23/6rhuvoQ0ChDfZsGwIaTwhtyu1nokchHfH$U@dz2vt=c+z(I&4$m@uxrvM=Y_s(S&u<");
	}
	
	private static String getKeyPart4(){
		return DimensionUtils.decodeString("v:V{L[P6m3g1c>vyKi3p98gg/dIq/egqBr6yQozlRj7f4s9#EzAc1bf+A)g*M%B%A@AzEvC=g+Y(E&A>z,w;E{v7V5t3P/N2H/s<r7edtaqwKt8vjnxkZh8&M$Z@dx3!");
	}
	
	private static String getKeyPart5(){
		return DimensionUtils.decodeString("h3f1B>W.Qif008R6d8t5o3q/srdyko40hjLfCswqpzWc8beljnHlphvf9%G@1zJca=R+H)R&u>i.N;D{5;z]M=7+e2y/i>7,Ho90D7r5Cstwgr2u5h/fvaFwBzXvknZl");
	}
	
	private static String getKeyPart6(){
		return DimensionUtils.decodeString("Iig0c8R6LseqfeHylbSmzjXgmfAsuwWrzc/nV%H@k;F{r=H+X3l/S>V,a<V,4;4]m7U5y2y/drquKoY9JhZfWadwAaBwttqunn+kmhvdJ$b@vx8vq=B_U(k&l(C^Q$x!");
	}
	
	private static String getKeyPart7(){
		return DimensionUtils.decodeString("yegyWrfyNoO0BjhfesuqkzLcmbvlP)k*C%7#k%C@QzQcD=v+Y)K&s>/.R;2{d865B33/Y/F<k,s;G9h7H5V2Dwprduqo6lSh+fCaBd7aWwpthvfnIkehf&t$h@rxG]z=");
	}
	
	private static String getKeyPart8(){
		return DimensionUtils.decodeString("4chbOmq)y*f^L#1%u#mzach[Y+b)/*3>I.T:d{08p6J3d1q3y/U>m.Ro90R8r5AskqQrfyCb+lHjYfthpfVsrwtzAcknElA)5&K%o=M5F2e/J>M<J:A}J]F6Z4s2w?ut");
	}
	
	private static String getKeyPart9(){
		return DimensionUtils.decodeString("+&3%O@d;o{x=0+S3A/d>8.f,A;h]p=C5O2j/Q<Uucoz9t7hfMa7w9rqw/tkuopFkOhEdlaz@TxCvlnE_a(8&/$I^k$k!ax+]U-w_k(7?N<J,1}j977b4O2U4L1W?+.Wi");
	}
	
	private static String getKeyPart10(){
		return DimensionUtils.decodeString("b7t4e2j/+twuJoA9QhMfzaNwbzsvLnYkmmykshbd4$u@RxYvc=F_H(s^T<l,b}n]a2T?e<s,Kp19h7Z4+aRw7tHulnwkAhodagMdaqhehxlbFmGk6*Q^g$9!s}i]A-x_");
	}
	
	private static String getKeyPart11(){
		return DimensionUtils.decodeString("B%C#hzEcx[9+m)q&d>6.j;n{t;p{B=A+X3r/K>k,BoD067Y5Vs0wDr0y/rQuJoA9ThufGaawazbvIn3lM(f&T%W@n$C@+xzvx=W_q(M&5<s,g;Q]f7j5T2K/L<Z,+}B]");
	}
	
	private static String getKeyPart12(){
		return DimensionUtils.decodeString("W9T7Kf+aGw0rJaQettdilkChvg5dY@pxVvtnF_/(x&L$Y$3!txDbl-p_p*4^x<f:+}6]U6j4l23?L10?F.f:vpt8E6f49q8eltaiAmukIgQdJgAsWqneHczb3mQjd*w^");
	}
	
	/**
	 * This literal is longer than the other twelve, so segments need not share one size.
	 */
	private static String getKeyPart13(){
		return DimensionUtils.decodeString("3zS$N!sx4vT-j_i(E^7,c;M}t]a5U2H/k<O11?r<i:kpX916S4ya+e3tIiTmYkFgvdkgzd6q2eOxeblmDjo*+^s#z!R}N[9-S_J*o%8#W!/}l[A-L)b13?p.l:2p58Z6k4F5R3y1l>/ydiI0Q8jgYsXqirQc=b=l");
	}
}
