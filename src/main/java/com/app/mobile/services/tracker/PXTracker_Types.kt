package com.app.mobile.services.tracker
