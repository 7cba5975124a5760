package com.garvedor.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Event;

// fired by a dialog when it starts closing
public class TapEvent extends Event {
}
