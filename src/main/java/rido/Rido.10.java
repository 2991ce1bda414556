package rido;

import com.Art;
import com.Cloud;
import com.Maths;
import org.newdawn.slick.BasicGame;
import org.newdawn.slick.Image;
import org.newdawn.slick.ImageBuffer;

public class Rido extends BasicGame {
    public static int mapWidth;
    public static int mapHeight;     
    public static int totalClouds;
    public static Cloud clouds[];

    // Copies the image (darkened unless front), then applies Art.transMask to each 32x32 tile:
    // magenta mask pixels become transparent, green ones half transparent, limited to the
    // tile quarters chosen by ud and lr (2/2 means the whole tile).
    public static Image smoothCorners(Image base,int ud,int lr,boolean front){
        // The copy has the same size as base. The tile passes below only cover whole 32-pixel
        // tiles, so any leftover edge strip keeps just the plain or darkened copy. For example, a
        // 70-pixel-wide image gets 2 tiles, and its last 6 columns are never masked.
        ImageBuffer bi = new ImageBuffer(base.getWidth(),base.getHeight());
                            for(int i=0;i<base.getWidth();i++){
                            for(int j=0;j<base.getHeight();j++){
                                if(front){bi.setRGBA(i, j,base.getColor(i, j).getRed(),base.getColor(i,j).getGreen(),base.getColor(i,j).getBlue(),base.getColor(i,j).getAlpha());}
                                else{
                                // For back images, red, green and blue are halved (integer
                                // division, so 255 becomes 127) while alpha is kept. The image is
                                // darker but just as opaque.
                                bi.setRGBA(i, j,base.getColor(i, j).getRed()/2,base.getColor(i,j).getGreen()/2,base.getColor(i,j).getBlue()/2,base.getColor(i,j).getAlpha());}
                            }}
                    // Tile counts come from integer division. An image narrower or shorter than 32
                    // pixels gets no masking at all.
                    for(int tileX=0;tileX<base.getWidth()/32;tileX++){
                            for(int tileY=0;tileY<base.getHeight()/32;tileY++){
                            // i is the x offset and j is the y offset inside the tile. The same
                            // mask pixel (i, j) is used for every tile, so Art.transMask must be
                            // at least 32x32.
                            for(int i=0;i<32;i++){
                            for(int j=0;j<32;j++){
                                if(ud==2&&lr==2){
                                   // Only exact colour matches count. Any other mask colour leaves
                                   // the copied pixel as it is.
                                   if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                   else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       
                                       // Colours are read again from base, not from bi, so the
                                       // back branch must halve red, green and blue a second time
                                       // to match the darkened copy. Both branches halve alpha, so
                                       // 255 becomes 127.
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);
                                       
                                   }}}
                                // With ud -1, the area is chosen by columns only and covers the
                                // full tile height. lr 0 means the right half (i from 16 to 31)
                                // and lr 1 means the left half (i from 0 to 15).
                                if(ud==-1){if(lr==0&&i>=16&&i<32){
                                      if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                      else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                   }}
                                    // This check is separate from the lr 0 check above and cannot
                                    // overlap it, because lr holds only one value.
                                    if(lr==1&&i>=0&&i<16){
                                      if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                      else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                   }}
                                }
                                // With ud 0, the area is in the lower half of the tile (j from 16
                                // to 31). lr -1 takes the whole bottom half, lr 0 the bottom-right
                                // quarter and lr 1 the bottom-left quarter.
                                if(ud==0){if(lr==-1&&j>=16&&j<32){
                                       if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                      else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                     }}
                                    if(lr==0&&i>=16&&i<32&&j>=16&&j<32){
                                       if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                      else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                    } }
                                    if(lr==1&&i>=0&&i<16&&j>=16&&j<32){
                                       if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                     else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                         if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                     }}
                                }
                                // ud 1 mirrors ud 0 using the upper half of the tile (j from 0 to
                                // 15). lr -1 takes the whole top half, lr 0 the top-right quarter
                                // and lr 1 the top-left quarter.
                                if(ud==1){if(lr==-1&&j>=0&&j<16){
                                      if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                      else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                       if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                      }}
                                      if(lr==0&&i>=16&&i<32&&j>=0&&j<16){
                                      if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                     else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                         if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                     }}
                                      if(lr==1&&i>=0&&i<16&&j>=0&&j<16){
                                       if(Art.transMask.getColor(i, j).getRed()==255&&Art.transMask.getColor(i,j).getGreen()==0&&Art.transMask.getColor(i,j).getBlue()==255){
                                         bi.setRGBA((tileX*32)+i, (tileY*32)+j,0,0,0,0);
                                     }
                                     else if(Art.transMask.getColor(i, j).getRed()==0&&Art.transMask.getColor(i,j).getGreen()==255&&Art.transMask.getColor(i,j).getBlue()==0){
                                         if(front){bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed(),base.getColor((tileX*32)+i,(tileY*32)+j).getGreen(),base.getColor((tileX*32)+i,(tileY*32)+j).getBlue(),base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                       else{bi.setRGBA((tileX*32)+i, (tileY*32)+j,base.getColor((tileX*32)+i,(tileY*32)+j).getRed()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getGreen()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getBlue()/2,base.getColor((tileX*32)+i,(tileY*32)+j).getAlpha()/2);}
                                     }}
                                }
                            }
                            }
                    }}
                    // For any ud/lr pair not handled above, no masking happens and only the
                    // copied, possibly darkened, image is returned.
                    return bi.getImage();
        
    }
    /**
     * Fills clouds[0] to clouds[totalClouds-1] and overwrites anything already there. clouds must
     * hold at least totalClouds entries. mapWidth and mapHeight must be positive, because
     * Random.nextInt throws on a bound of zero or less. The map size is in tiles, so multiplying
     * by 32 gives pixel positions; a 10-tile-wide map gives x from 0 to 319.
     */
    public static void cloudGen(){
        for(int c=0;c<totalClouds;c++){
            //We need to generate our clouds randomly across the map.
            int choose=Maths.rnd.nextInt(100);
                      // The type split is uneven. Values 0 to 49 give type 0 (50%), 51 to 99 give
                      // type 1 (49%), and only 50 gives type 2 (1%).
                      if(choose<50){clouds[c]=new Cloud(Maths.rnd.nextInt(mapWidth*32),Maths.rnd.nextInt(mapHeight*32),0);}
                      if(choose>50){clouds[c]=new Cloud(Maths.rnd.nextInt(mapWidth*32),Maths.rnd.nextInt(mapHeight*32),1);}
                      if(choose==50){clouds[c]=new Cloud(Maths.rnd.nextInt(mapWidth*32),Maths.rnd.nextInt(mapHeight*32),2);}
        }
    }
}
