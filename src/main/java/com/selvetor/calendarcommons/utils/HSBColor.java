/*
 * Converts between 0..255 RGB components and hue, saturation and brightness as floats in 0..1,
 * with hue counted in whole turns. fromRGB writes its three results into a caller's array; toRGB
 * packs its result into an int with a zero alpha byte.
 */
package com.selvetor.calendarcommons.utils;

public class HSBColor {
   public HSBColor() {
   }

   public static void fromRGB(int r, int g, int b, float[] values) {
      if(values == null) {
         values = new float[3];
      }

      int min = 0;
      int max = 0;
      if(r < g) {
         min = r;
         max = g;
      } else {
         min = g;
         max = r;
      }

      if(b > max) {
         max = b;
      } else if(b < min) {
         min = b;
      }

      // Brightness is the largest component and saturation the spread over it; black (max 0) gets
      // saturation 0 so there is no division by zero.
      values[2] = max / 255.0F;
      if(max == 0) {
         values[1] = 0.0F;
      } else {
         values[1] = (float)(max - min) / max;
      }

      if(values[1] == 0.0F) {
         values[0] = 0.0F;
      } else {
         // Scaling by 6 makes each of the six hue sectors a sixth of a turn. Example: r=255, g=0,
         // b=128 gives max 255, min 0, delta 1530 and hue -128/1530 = -0.084, which is wrapped
         // below to 0.916.
         float delta = (max - min) * 6.0F;
         if(r == max) {
            values[0] = (g - b) / delta;
         } else if(g == max) {
            values[0] = 0.33333334F + (b - r) / delta;
         } else {
            values[0] = 0.6666667F + (r - g) / delta;
         }

         if(values[0] < 0.0F) {
            values[0] += 1.0F;
         }
      }

   }

   public static int toRGB(float h, float s, float b) {
      int result = 0;
      // Gray skips the range check below, but convert still rejects b outside 0..1.
      if(s == 0.0F) {
         result = convert(b, b, b, 0.0F);
      } else {
         if(s < 0.0F || s > 1.0F || b < 0.0F || b > 1.0F) {
            throw new IllegalArgumentException();
         }

         // Only the fractional part of hue is used, so 1.25 and -0.75 both act as 0.25; integral
         // is the sector 0..5. Example: h=0.5, s=1, b=1 gives sector 3 and fractional 0, so p=0,
         // f=1 and RGB (0, 1, 1).
         float h1 = h - (float)Math.floor(h);
         int integral = (int)(6.0F * h1);
         float fractional = 6.0F * h1 - integral;
         float f = b * (1.0F - s * fractional);
         float v = b * (1.0F - s * (1.0F - fractional));
         float p = b * (1.0F - s);
         switch(integral) {
         case 0:
            result = convert(b, v, p, 0.0F);
            break;
         case 1:
            result = convert(f, b, p, 0.0F);
            break;
         case 2:
            result = convert(p, b, v, 0.0F);
            break;
         case 3:
            result = convert(p, f, b, 0.0F);
            break;
         case 4:
            result = convert(v, p, b, 0.0F);
            break;
         case 5:
            result = convert(b, p, f, 0.0F);
            break;
         default:
            throw new InternalError("impossible");
         }
      }

      return result;
   }

   private static int convert(float redFloat, float greenFloat, float blueFloat, float alphaFloat) {
      if(redFloat < 0.0F || redFloat > 1.0F || greenFloat < 0.0F || greenFloat > 1.0F || blueFloat < 0.0F || blueFloat > 1.0F || alphaFloat < 0.0F || alphaFloat > 1.0F) {
         throw new IllegalArgumentException("Bad RGB values");
      }
      int redval = Math.round(255.0F * redFloat);
      int greenval = Math.round(255.0F * greenFloat);
      int blueval = Math.round(255.0F * blueFloat);
      int alphaval = Math.round(255.0F * alphaFloat);
      // Alpha is 0 from both callers, so the result has the form 0x00RRGGBB; (1, 0, 0) gives
      // 0xFF0000. The shifted fields do not overlap, so the sums act as bitwise OR.
      return (alphaval << 24) + (redval << 16) + (greenval << 8) + blueval;
   }
}
