// Stand-in for the live chat server of the app's live pages (README, "Stand-ins"): a socket.io
// server (npm package socket.io, speaking the protocol of the app's socket.io-client 1.0 too) on
// 127.0.0.1:18081, path /socket.io. A connection's "token" query names its user, looked up at the
// backend stand-in (user/info); the hosts of hosts.json post as managers. Rooms are joined with
// "join channel"; "chat message" goes to everyone in the room (not from viewers without a user,
// not empty), with the blocked words starred for others; a host may post an image instead, as
// { type: "image", msg: ADDRESS } (an image the backend stand-in serves, e.g. its /img/tile.png);
// "cheers" counts the room's likes; "members" tells how many are in the room.
'use strict';
const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');

const PORT = Number(process.env.CHAT_PORT || 18081);
const BACKEND = process.env.CHAT_BACKEND || 'http://127.0.0.1:18080';
const hosts = require('./hosts.json');
const BLOCKED = ['垃圾', '骗子'];
const cheers = new Map();   // room -> likes

function userOf(token, done) {
  if (hosts[token]) return done(Object.assign({ host: true }, hosts[token]));
  if (!token) return done(null);
  http.get(BACKEND + '/user/info?token=' + encodeURIComponent(token), (res) => {
    let text = '';
    res.on('data', (c) => { text += c; });
    res.on('end', () => {
      try {
        const answer = JSON.parse(text);
        done(answer.code === 0 ? { userId: answer.data.uuid, userName: answer.data.nickname, vip: answer.data.is_vip === 1 } : null);
      } catch (e) {
        done(null);
      }
    });
  }).on('error', () => done(null));
}

const server = http.createServer();
const io = new Server(server, { path: '/socket.io', allowEIO3: true, cors: { origin: true } });

const members = (room) => io.to(room).emit('members', (io.sockets.adapter.rooms.get(room) || new Set()).size);

io.on('connection', (socket) => {
  let user = null;
  let room = null;
  const ready = new Promise((resolve) => userOf(socket.handshake.query.token, (u) => {
    user = u;
    if (user) socket.emit('userInfo', { userName: user.userName, userId: user.userId });
    resolve();
  }));

  socket.on('join channel', (id) => ready.then(() => {
    if (room) socket.leave(room);
    room = String(id);
    socket.join(room);
    socket.emit('join channel success', room);
    socket.emit('cheers', cheers.get(room) || 0);
    members(room);
    log('join', room, user ? user.userId : '-');
  }));

  socket.on('chat message', (msg) => ready.then(() => {
    if (!room) return;
    if (!user) return socket.emit('bestv error', JSON.stringify({ code: 20036, error: '登录后才能发言' }));
    const image = user.host && msg && msg.type === 'image';
    const text = String(image ? msg.msg || '' : msg == null ? '' : msg).trim();
    if (!text) return;
    const filtered = image ? text : BLOCKED.reduce((t, w) => t.split(w).join('*'.repeat(w.length)), text);
    const message = {
      _id: crypto.randomBytes(8).toString('hex'), type: image ? 'image' : 'text', from: user.userId, userName: user.userName,
      msg: filtered, timestamp: String(Math.floor(Date.now() / 1000)), is_god: user.host ? 1 : 0, is_vip: user.vip ? 1 : 0,
    };
    if (!user.host) message.filterResult = filtered === text ? { action: 0 } : { action: 1, origin_msg: text };
    io.to(room).emit('chat message', message);
    log('message', room, user.userId, text);
  }));

  socket.on('cheers', () => {
    if (!room) return;
    cheers.set(room, (cheers.get(room) || 0) + 1);
    io.to(room).emit('cheers', cheers.get(room));
  });

  socket.on('disconnect', () => {
    if (room) members(room);
  });
});

function log(...parts) {
  if (process.env.CHAT_LOG) console.log(parts.join(' '));
}

server.listen(PORT, '127.0.0.1', () => console.log('chat stand-in on 127.0.0.1:' + PORT));
