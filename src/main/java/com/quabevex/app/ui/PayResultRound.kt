package com.quabevex.app.ui

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

// Advances the polling round every 4 seconds while waiting, for at most 20 rounds
suspend fun payResultRound(waiting: Boolean, round: MutableIntState) {
                        // Does nothing once waiting is false or round reaches 20, so waiting stops
                        // after about 80 seconds.
                        if (waiting && round.intValue < 20) {
                            delay(4000)
                            round.intValue += 1
                        }
                    }
