package com.daltelor.mobile.ui;

import com.solbevik.ui.SoftKeyListener;
import com.daltelor.player.ZenPlayerListener;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;

public class MyZenCanvas extends Canvas implements CommandListener, ZenPlayerListener, SoftKeyListener {

	private int canvasWidth;
	private int canvasHeight;
	private boolean alertModeInProgress;
		
	// Offsets of the screen's components, scaled to the canvas size; null for a mode without a layout
	private int[][] getComponentRelativePosition(byte mode, byte subscreen){
		int[][] componentRelativePositions = null;
		if(mode == 0){
			componentRelativePositions = new int[][]{
					{3*canvasWidth/100, 12*canvasHeight/100},
					{0, 85*canvasHeight/1000},
					{0, 12*canvasHeight/100},
					{0, 85*canvasHeight/1000},
					{0, 12*canvasHeight/100},
					{0, 85*canvasHeight/1000},
					{48*canvasWidth/100, 17*canvasHeight/100},
					{0, (50*canvasHeight)/100},
					{0,(25*canvasHeight)/100},
					{-(48*canvasWidth)/100, (10*canvasHeight)/100},
					{3*canvasWidth/100,20*canvasHeight/100}
			};
		} 
		else if (mode == 5){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 12*canvasHeight/100},
					{0, 85*canvasHeight/1000},
					{0, 185*canvasHeight/1000},
					{48*canvasWidth/100, 17*canvasHeight/100}
			};
		}
		else if(mode == 2){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 12*canvasHeight/100},
					{0, 12*canvasHeight/100},
					{0, 17*canvasHeight/100},
					{0, (10*canvasHeight)/100}
			};
		} 
		else if(mode == 1){
			componentRelativePositions = new int[][]{
					{4*canvasWidth/100, 12*canvasHeight/100},
					{30*canvasWidth/100, 0},
					{30*canvasWidth/100, 0},
					{-(60*canvasWidth/100), 20*canvasHeight/100},
					{10*canvasWidth/100, 12*canvasHeight/100},
					{31*canvasWidth/100, 0},
					{31*canvasWidth/100, 0},
					{5*canvasWidth/100, 12*canvasHeight/100},
					{5*canvasWidth/100, 30*canvasHeight/100}
			};
		} 
		else if(mode == 4 || mode == 21){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 10*canvasHeight/100},
					{0, 10*canvasHeight/100},
					{0, 10*canvasHeight/100},
					{5*canvasWidth/100, 35*canvasHeight/100},
					{52*canvasWidth/100, 5*canvasHeight/100}
			};
		} 
		else if(mode == 19){
			componentRelativePositions = new int[][]{
					{2*canvasWidth/100, 5*canvasHeight/100},
					{32*canvasWidth/100, 0},
					{32*canvasWidth/100, 0},
					{-(66*canvasWidth/100), 17*canvasHeight/100},
					{62*canvasWidth/100, 66*canvasHeight/100},
					{-(60*canvasWidth/100), 9*canvasHeight/100},
					{80*canvasWidth/1000, 97*canvasHeight/100},
					{62*canvasWidth/100, 97*canvasHeight/100},
					{0, 15*canvasHeight/100}
			};
		} 
		else if(mode == 12 && subscreen == 8){
			componentRelativePositions = new int[][]{
					{2*canvasWidth/100, 5*canvasHeight/100},
					{32*canvasWidth/100, 0},
					{32*canvasWidth/100, 0},
					{3*canvasWidth/100, 17*canvasHeight/100},
					{80*canvasWidth/1000, 66*canvasHeight/100},
					{62*canvasWidth/100, 66*canvasHeight/100},
					{-(60*canvasWidth/100), 9*canvasHeight/100}
			};
		} 
		else if(mode == 12 && subscreen == 7){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 12*canvasHeight/100},
					{0, 15*canvasHeight/100},
					{80*canvasWidth/1000, 97*canvasHeight/100},
					{62*canvasWidth/100, 97*canvasHeight/100},
					{0, 12*canvasHeight/100},
					{-(60*canvasWidth/100), 9*canvasHeight/100}
			};
		} 
		else if(mode == 6 || mode == 8 || mode == 15 || mode == 18 || mode == 20){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 10*canvasHeight/100},
					{0, 5*canvasHeight/100},
					{59*canvasWidth/100, 25*canvasHeight/100},
					{-(59*canvasWidth/100), 15*canvasHeight/100}
			};
		} 
		else if(mode == 7 || mode == 3) {
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 10*canvasHeight/100},
					{0, 10*canvasHeight/100},
					{50*canvasWidth/100, 0},
					{50*canvasWidth/100, 33*canvasHeight/100}
			};
		} 
		else if(mode == 13 || mode == 10 || mode == 15){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 35*canvasHeight/100}
			};
		} 
		else if(mode == 11) {
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 14*canvasHeight/100},
					{0, 14*canvasHeight/100},
			};
		}
		else if(mode == 14){
			componentRelativePositions = new int[][]{
					{10*canvasWidth/100, 10*canvasHeight/100},
					{50*canvasWidth/100, 15*canvasHeight/100},
					{-(50*canvasWidth)/100, 20*canvasHeight/100}
			};
		}
		else if(mode == 16){
			componentRelativePositions = new int[][]{
					{5*canvasWidth/100, 12*canvasHeight/100},
					{0, 12*canvasHeight/100},
					{0, 5*canvasHeight/100},
					{59*canvasWidth/100, 18*canvasHeight/100},
			};
		}
		else if(mode == 17){
			componentRelativePositions = new int[][]{
					{10*canvasWidth/100, 10*canvasHeight/100},
					{51*canvasWidth/100, 12*canvasHeight/100},
			};
		}
		return componentRelativePositions;

	}
	private boolean isAlertModeInProgress() {
		return alertModeInProgress;
	}
}
