package com.alrerio.abrsm8.clap;

import app.base.ScaledActivity;

public class Clap extends ScaledActivity {
}
